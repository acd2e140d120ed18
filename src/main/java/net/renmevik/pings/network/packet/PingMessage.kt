/*
 * Carries one ping over the network. The server checks each incoming ping against the sender's
 * rate limit, dimension and distance. It then relays the ping either to nearby online teammates,
 * when global pings are off and FTBLib is loaded, or to everyone within the announce radius. The
 * client hands each ping to PingHandler on the game thread. users holds each sender's count and
 * cooldown, and onMessage and the server tick both update it under its lock.
 */
package net.renmevik.pings.network.packet

import com.feed_the_beast.ftblib.lib.data.Universe
import io.netty.buffer.ByteBuf
import java.util.UUID
import net.minecraft.client.Minecraft
import net.minecraftforge.fml.common.Loader
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.common.gameevent.TickEvent
import net.minecraftforge.fml.common.network.NetworkRegistry
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext
import net.renmevik.pings.PingsConfig
import net.renmevik.pings.client.PingHandler
import net.renmevik.pings.data.Ping
import net.renmevik.pings.data.PingType
import net.renmevik.pings.network.PacketHandler

class PingMessage: IMessage {

    var ping: Ping

    constructor() {
        ping = Ping()
    }

    constructor(ping: Ping) {
        this.ping = ping
    }

    override fun fromBytes(buf: ByteBuf) {
        ping = Ping.fromByte(buf)
    }

    override fun toBytes(buf: ByteBuf) {
        Ping.toBytes(ping,buf)
    }

    class ClientHandler: IMessageHandler<PingMessage, IMessage?> {
        override fun onMessage(message: PingMessage, ctx: MessageContext): IMessage? {
            // Network handlers run off the main client thread, so the ping is queued as a
            // scheduled task. Returning null sends no reply.
            Minecraft.getMinecraft().addScheduledTask { PingHandler.handlePing(message) }
            return null
        }
    }

    @Mod.EventBusSubscriber
    class ServerHandler:IMessageHandler<PingMessage,IMessage?> {

        companion object {

            /**
             * Holds one entry per sender UUID. count is the number of pings accepted in the
             * current window, and timer is the number of ticks left before count clears.
             */
            val users: ArrayList<User> = arrayListOf()

            @JvmStatic
            @SubscribeEvent
            fun onTick(ev: TickEvent.ServerTickEvent) {
                // Only the START phase counts, so the cooldown runs one tick per server tick.
                if (ev.phase == TickEvent.Phase.END) return
                // A timer of zero or below drops to -1 and then stops changing. Count is reset
                // only on the tick where the timer goes from 1 to 0.
                // Messages are handled on the network thread, so users is locked while it is read.
                synchronized(users) {
                    users.forEach {
                        if(it.timer < 0) return@forEach
                        it.timer--
                        // cooldown ran out, allow pinging again
                        if(it.timer == 0){
                            it.count = 0
                        }
                    }
                }
            }

            class User(var id: UUID,var timer:Int = 0, var count:Int = 0)

        }

        override fun onMessage(message: PingMessage, ctx: MessageContext): IMessage? {

            val player = ctx.serverHandler.player
            synchronized(users) {
                // The lookup, the checks and the update all happen inside the lock, so the tick
                // cannot reset count between the check and the increment.
                var user: User? = users.stream().filter { it.id == player.gameProfile.id }.findFirst().orElse(null)
                if(user == null) {
                    user = User(player.gameProfile.id)
                    users.add(user)
                }
                // With a maxMessageCount of 3, a fourth ping sent before the cooldown ends is
                // silently dropped.
                if(user.count >= PingsConfig.maxMessageCount) return null
                if (message.ping.type !in PingType.values()) return null
                if (message.ping.dim != player.dimension) return null
                val distance = player.positionVector.distanceTo(message.ping.pos)
                if (distance > PingsConfig.distanceToPing) return null
                // Each accepted ping restarts the full cooldown, so count clears only after
                // maxMessageCountTimer ticks pass with no accepted ping.
                user.count++
                user.timer = PingsConfig.maxMessageCountTimer
            }

            // In team mode, only online team members in the ping's dimension and within
            // radiusOfPingAnnounce of the ping receive it.
            if(!PingsConfig.sendGlobalPings && Loader.isModLoaded("ftblib")) {
                var forgePlayer = Universe.get().getPlayer(player.gameProfile)!!
                forgePlayer.team.onlineMembers.forEach {
                    var dist = message.ping.pos.distanceTo(it.positionVector)
                    if(dist <= PingsConfig.radiusOfPingAnnounce && it.dimension == message.ping.dim) {
                        PacketHandler.MSG_CH.sendTo(message,it)
                    }
                }
            } else {
                // Otherwise, every player in the ping's dimension within radiusOfPingAnnounce of
                // its position receives it.
                PacketHandler.MSG_CH.sendToAllAround(message,NetworkRegistry.TargetPoint(message.ping.dim,message.ping.pos.x,message.ping.pos.y,message.ping.pos.z,PingsConfig.radiusOfPingAnnounce))
            }

            return null
        }

    }
}
