// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: only what this mod calls.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Sound is a no-op. */
public class SoundManager {
    public void m_120367_(SoundInstance sound) {
    }
}
