// Stand-in for Forge's @Config, which marks an object as a mod's settings.
package net.minecraftforge.common.config

annotation class Config(val modid: String)
