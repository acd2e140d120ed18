/*
 * Holds one ping, meaning a ping type, a dimension id, a position, a timer and an offscreen flag,
 * and writes it to or reads it from a Netty buffer for network messages.
 */
package net.renmevik.pings.data

import io.netty.buffer.ByteBuf
import net.minecraft.util.math.Vec3d

class Ping {

    var type: PingType
    var dim: Int
    var pos: Vec3d
    var timer: Int
    var offscreen: Boolean

    constructor(type: PingType, dim:Int, pos: Vec3d, timer: Int = 0, offscreen:Boolean = true) {
        this.type = type
        this.dim = dim
        this.pos = pos
        this.timer = timer
        this.offscreen = offscreen
    }

    constructor() : this(PingType.LookAt, 0, Vec3d(0.0,0.0,0.0))

    companion object {

        /**
         * Write ping to ByteBuf
         * @param ping Ping
         * @param buf ByteBuf
         * @return ByteBuf
         */
        fun toBytes(ping: Ping, buf: ByteBuf): ByteBuf {
            // The layout is the type ordinal as an int, then dim as an int, then x, y and z as
            // doubles, 32 bytes in all, and fromByte reads them in this same order. Timer and
            // offscreen are not written, so a received ping always starts with 0 and true.
            buf.writeInt(ping.type.ordinal)
            buf.writeInt(ping.dim)
            buf.writeDouble(ping.pos.x)
            buf.writeDouble(ping.pos.y)
            buf.writeDouble(ping.pos.z)
            return buf
        }

        /**
         * Read ping from ByteBuf
         * @param buf ByteBuf
         * @return Ping
         */
        fun fromByte(buf: ByteBuf): Ping {
            // An ordinal outside the enum, such as 7 with four types, falls back to LookAt.
            val type = PingType.values().getOrNull(buf.readInt()) ?: PingType.LookAt
            return Ping(type,buf.readInt(), Vec3d(buf.readDouble(),buf.readDouble(),buf.readDouble()))
        }
    }

}
