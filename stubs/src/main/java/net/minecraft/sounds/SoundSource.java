// Stand-in for Minecraft's net.minecraft.sounds.SoundSource: only what this mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Unlike the game's enum, MUSIC, WEATHER and VOICE are absent, so ordinals differ.
     */
    MASTER, RECORDS, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT
}
