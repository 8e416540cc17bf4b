/*
 * Enumerates the four panda kinds, one constant per kind.
 */
package com.zaldaren.gravity.pandas;

public enum PandaTypes{
    PANDANORMAL,
    PANDAACCELERATE,
    PANDATRIPLE,
    PANDAEXPLODE
};
