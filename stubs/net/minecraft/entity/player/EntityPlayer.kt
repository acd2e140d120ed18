// Stand-in for Minecraft's players: the client's and the server's.
package net.minecraft.entity.player

import com.mojang.authlib.GameProfile
import net.minecraft.entity.Entity
import net.minecraft.world.World

open class EntityPlayer(world: World, val gameProfile: GameProfile) : Entity(world) {
	override val eyeHeight = 1.62
}

class EntityPlayerMP(world: World, gameProfile: GameProfile) : EntityPlayer(world, gameProfile)
