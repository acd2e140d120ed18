// Stand-in for Forge's ClientRegistry: a key binding registered joins the game's bindings.
package net.minecraftforge.fml.client.registry

import net.minecraft.client.settings.KeyBinding

object ClientRegistry {
	fun registerKeyBinding(key: KeyBinding) { KeyBinding.bindings += key }
}
