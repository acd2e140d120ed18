// Stand-in for Mojang's GameProfile (served by no registry here): a player's id and name.
package com.mojang.authlib

import java.util.UUID

data class GameProfile(val id: UUID, val name: String)
