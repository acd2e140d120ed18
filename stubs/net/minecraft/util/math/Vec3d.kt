// Stand-in for Minecraft's maths types: vectors, block positions, boxes and ray-trace results.
package net.minecraft.util.math

import kotlin.math.floor
import kotlin.math.sqrt

data class Vec3d(val x: Double, val y: Double, val z: Double) {
	fun lengthVector() = sqrt(x * x + y * y + z * z)
	fun distanceTo(other: Vec3d) = Vec3d(other.x - x, other.y - y, other.z - z).lengthVector()
}

data class BlockPos(val x: Int, val y: Int, val z: Int) {
	constructor(vec: Vec3d) : this(floor(vec.x).toInt(), floor(vec.y).toInt(), floor(vec.z).toInt())
}

class AxisAlignedBB(val minX: Double, val minY: Double, val minZ: Double, val maxX: Double, val maxY: Double, val maxZ: Double)

class RayTraceResult(val typeOfHit: Type, val hitVec: Vec3d) {
	/**
	 * The game's RayTraceResult.Type also has ENTITY; this stub lacks it, so no trace here hits an
	 * entity.
	 */
	enum class Type { MISS, BLOCK }
}
