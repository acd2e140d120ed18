package net.renmevik.pings

import net.minecraftforge.common.config.Config

/**
 * The mod's settings; Forge reads and writes them as the rmpings config.
 */
@Config(modid = Core.MOD_ID)
object PingsConfig {
	@JvmField var radiusOfPingAnnounce = 128.0
	@JvmField var distanceToPing = 64
	@JvmField var pingDuration = 200
	@JvmField var pingFadeDuration = 20
	@JvmField var keyHoldTime = 5
	@JvmField var maxMessageCount = 3
	@JvmField var maxMessageCountTimer = 100
	@JvmField var sendGlobalPings = true
}
