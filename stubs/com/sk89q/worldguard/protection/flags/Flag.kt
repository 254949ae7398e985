// Stand-in for WorldGuard's region flags
package com.sk89q.worldguard.protection.flags

abstract class Flag<T>(val name: String)

class BooleanFlag(name: String) : Flag<Boolean>(name)
