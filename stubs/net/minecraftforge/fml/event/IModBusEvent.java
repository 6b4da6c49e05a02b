// Stand-in for Forge 47, not the real interface: marks the events that the mod bus takes.
package net.minecraftforge.fml.event;

public interface IModBusEvent {
}
