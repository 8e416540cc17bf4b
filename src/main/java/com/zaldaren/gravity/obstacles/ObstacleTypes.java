/*
 * Material tags that each obstacle's constructor assigns as its type.
 */
package com.zaldaren.gravity.obstacles;

public enum ObstacleTypes {
    WOOD, BRICK, GLASS, STONE, RUBBER, CLAY, METAL, BOX;
}
