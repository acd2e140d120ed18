// Stand-in for Forge's mod annotations and Loader. The Loader loads a mod as Forge does: the mod's
// instance, its @SidedProxy for the side, its @Mod.EventBusSubscriber classes for the side (found by
// the annotation among its package's classes) on the event bus, then its @Mod.EventHandler methods.
package net.minecraftforge.fml.common

import java.io.File
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent
import net.minecraftforge.fml.relauncher.Side

annotation class Mod(val modid: String, val name: String = "", val version: String = "", val modLanguageAdapter: String = "") {
	annotation class EventHandler

	/** Both sides when none is named. */
	annotation class EventBusSubscriber(vararg val value: Side)
}

@Target(AnnotationTarget.FIELD)
annotation class SidedProxy(val clientSide: String, val serverSide: String)

object Loader {
	private val loaded = mutableSetOf<String>()

	fun isModLoaded(modid: String) = modid in loaded

	/** The host has set up that mod. */
	fun markLoaded(modid: String) { loaded += modid }

	fun load(modClass: Class<*>, side: Side) {
		val mod = modClass.getDeclaredConstructor().newInstance()
		for (field in modClass.declaredFields) field.getAnnotation(SidedProxy::class.java)?.let {
			field.set(null, Class.forName(if (side == Side.CLIENT) it.clientSide else it.serverSide).getDeclaredConstructor().newInstance())
		}
		val root = File(modClass.protectionDomain.codeSource.location.toURI())
		val pkg = modClass.`package`.name.replace('.', File.separatorChar)
		root.walk().map { it.relativeTo(root).path }.filter { it.startsWith(pkg) && it.endsWith(".class") }
			.map { Class.forName(it.removeSuffix(".class").replace(File.separatorChar, '.'), false, modClass.classLoader) }
			.filter { cls -> cls.getAnnotation(Mod.EventBusSubscriber::class.java)?.value?.let { it.isEmpty() || side in it } == true }
			.forEach { MinecraftForge.EVENT_BUS.register(it) }
		markLoaded(modClass.getAnnotation(Mod::class.java).modid)
		modClass.methods.filter { it.isAnnotationPresent(Mod.EventHandler::class.java) }.forEach { it.invoke(mod, FMLPreInitializationEvent()) }
	}
}
