// Stand-ins for the Forge tick events that the mod subscribes to.
package net.minecraftforge.fml.common.gameevent

open class TickEvent(val phase: Phase) {
	enum class Phase { START, END }

	class ClientTickEvent(phase: Phase) : TickEvent(phase)
	class ServerTickEvent(phase: Phase) : TickEvent(phase)
}
