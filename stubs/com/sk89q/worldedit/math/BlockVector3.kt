// Stand-in for WorldEdit's block position
package com.sk89q.worldedit.math

/**
 * Unlike WorldEdit's, this has no coordinate equals or hashCode.
 */
class BlockVector3(val x: Int, val y: Int, val z: Int) {
    companion object {
        @JvmStatic
        fun at(x: Double, y: Double, z: Double) = BlockVector3(Math.floor(x).toInt(), Math.floor(y).toInt(), Math.floor(z).toInt())
    }
}
