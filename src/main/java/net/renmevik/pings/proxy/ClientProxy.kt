/*
 * Client-side proxy: during pre-initialization it registers the ping key binding, initializes
 * PingHandler, and only then runs the shared CommonProxy pre-initialization.
 */
package net.renmevik.pings.proxy

import net.minecraft.client.settings.KeyBinding
import net.minecraftforge.fml.client.registry.ClientRegistry
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent
import net.renmevik.pings.CommonProxy
import net.renmevik.pings.client.PingHandler

class ClientProxy : CommonProxy() {
    override fun preInit(ev: FMLPreInitializationEvent) {
        registerKeyBindings()
        PingHandler.init()

        super.preInit(ev)
    }

    /**
     * The binding lives in the companion so one instance is shared; by the rule below, -98 is -100
     * + 2, mouse button index 2.
     */
    companion object {
        // Negative key codes are mouse buttons (-100 + button index)
        var pingBind = KeyBinding("Use ping", -98, "Pings")
    }

    private fun registerKeyBindings() {
        ClientRegistry.registerKeyBinding(pingBind)
    }
}
