// Stand-in for Minecraft's vertex formats: names only, as no vertices are uploaded here.
package net.minecraft.client.renderer.vertex

class VertexFormat

object DefaultVertexFormats {
	val POSITION_COLOR = VertexFormat()
	val POSITION_TEX_COLOR = VertexFormat()
}
