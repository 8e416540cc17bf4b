package com.zaldaren.gravity;

/*
 * Класс описывает текущую статистику играющего игрока (статистика о том сколько пандочек он использовал для достижения результата, сколько очков заработал) 
 * для каждого текущего уровня.
 */

public class Statistics {
	public String scenario;
	public long score;
	public int medalGold, medalSilver, medalBronze;
	public int pandaUsed, pandaNotUsed, ninjas, obstacles;

	/**
	 * A scenario-only record starts with the score, medals and every counter at zero.
	 */
	public Statistics(String scenario){
		this(scenario,0,0,0,0,0,0,0,0);
	}

	public Statistics(String scenario, long score, int medalGold, int medalSilver, int medalBronze, int pandaUsed, int pandaNotUsed, int ninjas, int obstacles) {
		this.scenario = scenario;
		this.score = score;
		this.medalGold = medalGold;
		this.medalSilver = medalSilver;
		this.medalBronze = medalBronze;
		this.pandaUsed = pandaUsed;
		this.pandaNotUsed = pandaNotUsed;
		this.ninjas = ninjas;
		this.obstacles = obstacles;
	}

}
