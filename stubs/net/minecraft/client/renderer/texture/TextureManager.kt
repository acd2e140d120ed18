// Stand-in for Minecraft's texture manager (no GL here): binding finds the texture's file at
// assets/<domain>/<path> on the classpath, so that a missing one fails, and records it as bound.
package net.minecraft.client.renderer.texture

import java.io.FileNotFoundException
import net.minecraft.util.ResourceLocation

class TextureManager {
	var bound: ResourceLocation? = null

	fun bindTexture(location: ResourceLocation) {
		javaClass.classLoader.getResource("assets/${location.resourceDomain}/${location.resourcePath}") ?: throw FileNotFoundException("texture $location")
		bound = location
	}
}
