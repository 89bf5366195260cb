// Stand-in for Ponder's net.createmod.ponder.api.scene.PonderStoryBoard: only what this mod calls.
package net.createmod.ponder.api.scene;

@FunctionalInterface
public interface PonderStoryBoard {
    void program(SceneBuilder scene, SceneBuildingUtil util);
}
