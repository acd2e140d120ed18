/*
 * Server-side proxy that adds nothing, so servers run only CommonProxy's shared behaviour.
 */
package net.renmevik.pings.proxy

import net.renmevik.pings.CommonProxy

class ServerProxy : CommonProxy()
