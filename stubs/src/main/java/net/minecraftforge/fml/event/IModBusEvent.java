// Stand-in for Forge's net.minecraftforge.fml.event.IModBusEvent: only what this mod calls.
package net.minecraftforge.fml.event;

/** Marks events fired on the mod bus. */
public interface IModBusEvent {
}
