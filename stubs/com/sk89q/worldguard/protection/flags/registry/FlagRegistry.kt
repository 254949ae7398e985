// Stand-in for WorldGuard's flag registry
package com.sk89q.worldguard.protection.flags.registry

import com.sk89q.worldguard.protection.flags.Flag

class FlagConflictException : RuntimeException()

class FlagRegistry {
    private val flags = mutableMapOf<String, Flag<*>>()
    var isInitialized = false

    fun register(flag: Flag<*>) {
        check(!isInitialized)
        // Names are case-sensitive here, while WorldGuard's registry lowercases them.
        if (flags.putIfAbsent(flag.name, flag) != null) throw FlagConflictException()
    }

    fun get(name: String) = flags[name]
}
