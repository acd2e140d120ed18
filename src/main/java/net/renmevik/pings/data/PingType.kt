/*
 * Lists the four ping kinds, each with a texture path built from its name.
 */
package net.renmevik.pings.data

import net.minecraft.util.ResourceLocation
import net.renmevik.pings.Core

enum class PingType {

    LookAt,
    Warning,
    ComeHere,
    Mine;

    val TEXTURE: ResourceLocation = Core.getResource("textures/" + this.name)

}
