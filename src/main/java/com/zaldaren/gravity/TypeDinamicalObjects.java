/*
 * Categories of dynamic objects; WaitingPanda tags itself PANDA.
 */
package com.zaldaren.gravity;

public enum TypeDinamicalObjects {
    LANDSCAPE, PANDA, NINJAS, OBSTACLE
}
