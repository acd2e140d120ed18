// Stand-in for the game's server: its connected players, a plain list that the host fills.
package net.minecraft.server

import net.minecraft.entity.player.EntityPlayerMP

object MinecraftServer {
	val players = mutableListOf<EntityPlayerMP>()
}
