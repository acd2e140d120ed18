// Stand-in for Minecraft's server-side connection of a player.
package net.minecraft.network

import net.minecraft.entity.player.EntityPlayerMP

class NetHandlerPlayServer(val player: EntityPlayerMP)
