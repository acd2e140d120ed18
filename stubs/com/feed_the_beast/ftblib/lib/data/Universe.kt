// Small working replacement for FTBLib's team data (served by no registry here): the host sets up who
// belongs to which team; who of a team is online comes from the server's connected players.
package com.feed_the_beast.ftblib.lib.data

import com.mojang.authlib.GameProfile
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.server.MinecraftServer

class Universe {
	/** Each known player's entry, by profile. */
	val players = HashMap<GameProfile, ForgePlayer>()

	fun getPlayer(profile: GameProfile): ForgePlayer? = players[profile]

	companion object {
		private val INSTANCE = Universe()
		fun get() = INSTANCE
	}
}

class ForgePlayer(@JvmField var team: ForgeTeam)

class ForgeTeam(val id: String) {
	val onlineMembers: List<EntityPlayerMP>
		get() = MinecraftServer.players.filter { Universe.get().getPlayer(it.gameProfile)?.team == this }
}
