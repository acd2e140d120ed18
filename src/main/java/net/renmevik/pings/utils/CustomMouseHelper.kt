package net.renmevik.pings.utils

import net.minecraft.client.Minecraft
import net.minecraft.util.MouseHelper
import org.lwjgl.input.Mouse

class CustomMouseHelper : MouseHelper() {
    companion object {
        private val INSTANCE = CustomMouseHelper()
        private var oldMouseHelper: MouseHelper? = null

        // Toggles between the game's mouse helper and a frozen one that frees the cursor
        fun switch_() {
            val mc = Minecraft.getMinecraft()
            // A null oldMouseHelper means the game's own helper is active.
            if (oldMouseHelper == null) {
                oldMouseHelper = mc.mouseHelper
                mc.mouseHelper = INSTANCE
                // Centres the cursor on the origin that AngleHelper.mouseAngle measures from.
                Mouse.setCursorPosition(mc.displayWidth / 2, mc.displayHeight / 2)
                Mouse.setGrabbed(false)
            } else {
                mc.mouseHelper = oldMouseHelper!!
                oldMouseHelper = null
                Mouse.setGrabbed(true)
            }
        }
    }

    /**
     * Sets both inherited fields to 0 on every call instead of running the superclass logic.
     */
    override fun mouseXYChange() {
        this.deltaX = 0
        this.deltaY = 0
    }
}
