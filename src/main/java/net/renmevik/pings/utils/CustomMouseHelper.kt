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
            val mc = Minecraft.func_71410_x()
            // A null oldMouseHelper means the game's own helper is active.
            if (oldMouseHelper == null) {
                oldMouseHelper = mc.field_71417_B
                mc.field_71417_B = INSTANCE
                // Centres the cursor on the origin that AngleHelper.getMouseAngle measures from.
                Mouse.setCursorPosition(mc.field_71443_c / 2, mc.field_71440_d / 2)
                Mouse.setGrabbed(false)
            } else {
                mc.field_71417_B = oldMouseHelper!!
                oldMouseHelper = null
                Mouse.setGrabbed(true)
            }
        }
    }

    /**
     * Sets both inherited fields to 0 on every call instead of running the superclass logic.
     */
    override fun func_74374_c() {
        this.field_74377_a = 0
        this.field_74375_b = 0
    }
}
