// Stand-in for Forge's event bus: registering a class takes its static @SubscribeEvent methods; an event
// posted goes to each of them that takes it.
package net.minecraftforge.fml.common.eventhandler

import java.lang.reflect.Method
import java.lang.reflect.Modifier

annotation class SubscribeEvent

class EventBus {
	val listeners = mutableListOf<Method>()

	fun register(target: Class<*>) {
		listeners += target.methods.filter { it.isAnnotationPresent(SubscribeEvent::class.java) && Modifier.isStatic(it.modifiers) && it !in listeners }
	}

	fun post(event: Any) = listeners.filter { it.parameterTypes[0].isInstance(event) }.forEach { it.invoke(null, event) }
}
