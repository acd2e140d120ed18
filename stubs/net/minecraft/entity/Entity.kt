// Stand-in for Minecraft's entities. Rotations are the game's degrees: yaw 0 looks toward +Z, yaw 90
// toward -X, pitch 90 straight down.
package net.minecraft.entity

import net.minecraft.util.math.RayTraceResult
import net.minecraft.util.math.Vec3d
import net.minecraft.world.World
import kotlin.math.cos
import kotlin.math.sin

open class Entity(var world: World) {
	var posX = 0.0
	var posY = 0.0
	var posZ = 0.0
	var lastTickPosX = 0.0
	var lastTickPosY = 0.0
	var lastTickPosZ = 0.0
	var rotationYaw = 0f
	var rotationPitch = 0f
	var dimension = 0
	open val eyeHeight = 0.0
	val positionVector get() = Vec3d(posX, posY, posZ)

	val lookVec: Vec3d
		get() {
			val yaw = Math.toRadians(rotationYaw.toDouble())
			val pitch = Math.toRadians(rotationPitch.toDouble())
			return Vec3d(-sin(yaw) * cos(pitch), -sin(pitch), cos(yaw) * cos(pitch))
		}

	/** Puts the entity there, as it was on the last tick too. */
	fun setLocationAndAngles(x: Double, y: Double, z: Double, yaw: Float, pitch: Float) {
		posX = x; posY = y; posZ = z
		lastTickPosX = x; lastTickPosY = y; lastTickPosZ = z
		rotationYaw = yaw; rotationPitch = pitch
	}

	/** The look ray from the eyes: a BLOCK hit where it meets the world's floor within the distance, else
	 * a MISS at its end. */
	fun rayTrace(distance: Double, partialTicks: Float): RayTraceResult? {
		val look = lookVec
		val eyeY = posY + eyeHeight
		val floor = (world.floorY - eyeY) / look.y
		val hit = floor in 0.0..distance
		val length = if (hit) floor else distance
		val end = Vec3d(posX + look.x * length, eyeY + look.y * length, posZ + look.z * length)
		return RayTraceResult(if (hit) RayTraceResult.Type.BLOCK else RayTraceResult.Type.MISS, end)
	}
}
