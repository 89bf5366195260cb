// Stand-in for Ponder's net.createmod.ponder.api.registration.PonderSceneRegistrationHelper: only what this mod calls.
package net.createmod.ponder.api.registration;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.api.scene.PonderStoryBoard;

/** Records every storyboard added, in order. */
public class PonderSceneRegistrationHelper<T> {
    /** Stand-in: one added storyboard. */
    public record Entry<T>(T component, String schematic, PonderStoryBoard storyBoard) {
    }

    /** Stand-in: storyboards added through this helper. */
    public final List<Entry<T>> entries = new ArrayList<>();

    /**
     * Only records the entry and returns nothing, while Ponder's helper returns an entry that
     * further calls can chain on.
     */
    public void addStoryBoard(T component, String schematicLocation, PonderStoryBoard storyBoard) {
        entries.add(new Entry<>(component, schematicLocation, storyBoard));
    }
}
