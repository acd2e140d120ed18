// Stand-ins for the Forge tick and player events that the mod subscribes to.
package net.minecraftforge.fml.common.gameevent

import net.minecraft.entity.player.EntityPlayer

open class TickEvent(val phase: Phase) {
	enum class Phase { START, END }

	class ClientTickEvent(phase: Phase) : TickEvent(phase)
	class ServerTickEvent(phase: Phase) : TickEvent(phase)
}

open class PlayerEvent(val player: EntityPlayer) {
	class PlayerLoggedOutEvent(player: EntityPlayer) : PlayerEvent(player)
}
