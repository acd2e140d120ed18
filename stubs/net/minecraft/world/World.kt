// Stand-in for a Minecraft world: a flat floor at the height it holds; the sounds played are recorded.
package net.minecraft.world

import net.minecraft.entity.player.EntityPlayer
import net.minecraft.util.SoundCategory
import net.minecraft.util.SoundEvent
import net.minecraft.util.math.BlockPos

class World(var floorY: Double) {
	class Sound(val player: EntityPlayer?, val pos: BlockPos, val sound: SoundEvent, val category: SoundCategory, val volume: Float, val pitch: Float)

	val sounds = mutableListOf<Sound>()

	fun playSound(player: EntityPlayer?, pos: BlockPos, sound: SoundEvent, category: SoundCategory, volume: Float, pitch: Float) {
		sounds += Sound(player, pos, sound, category, volume, pitch)
	}
}
