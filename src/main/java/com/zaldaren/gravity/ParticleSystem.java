package com.zaldaren.gravity;

/**
 * The particles of a level are the trace marks a flying panda leaves.
 */
public class ParticleSystem {

	public static void init() {
		TraceEffect.reset();
	}
}
