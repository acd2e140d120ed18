// Stand-in for Minecraft's view frustum (no GL here): a box is in view when its centre, seen from the
// position set, lies within the render view entity's field of view (70°, the game's default).
package net.minecraft.client.renderer.culling

import net.minecraft.client.Minecraft
import net.minecraft.util.math.AxisAlignedBB
import net.minecraft.util.math.Vec3d
import kotlin.math.cos

class Frustum {
	private var position = Vec3d(0.0, 0.0, 0.0)

	fun setPosition(x: Double, y: Double, z: Double) { position = Vec3d(x, y, z) }

	fun isBoundingBoxInFrustum(box: AxisAlignedBB): Boolean {
		val look = Minecraft.getMinecraft().renderViewEntity?.lookVec ?: return false
		val d = Vec3d((box.minX + box.maxX) / 2 - position.x, (box.minY + box.maxY) / 2 - position.y, (box.minZ + box.maxZ) / 2 - position.z)
		return d.x * look.x + d.y * look.y + d.z * look.z >= d.lengthVector() * cos(Math.toRadians(35.0))
	}
}
