// Stand-in for Minecraft's key bindings: the host presses and releases a key by its code.
package net.minecraft.client.settings

class KeyBinding(val keyDescription: String, val keyCode: Int, val keyCategory: String) {
	var isKeyDown = false
		private set

	companion object {
		/** The game's bindings. */
		val bindings = mutableListOf<KeyBinding>()

		/** Reaches every binding of that code. Mouse buttons are -100 plus the button. */
		fun setKeyBindState(keyCode: Int, pressed: Boolean) = bindings.filter { it.keyCode == keyCode }.forEach { it.isKeyDown = pressed }
	}
}
