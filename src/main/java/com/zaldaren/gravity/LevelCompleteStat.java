/*
 * Holds one level's completion record and maps level and scenario names to generated Android
 * resource ids. The record stores the level name, a view id and an XML resource id, open and
 * complete flags, best score, medal, panda, ninja and obstacle counts, a score and a lock flag.
 * Both constructors fill every field; the shorter one only fixes locked to false. getIdFromName
 * turns a level name into an R.id constant, and getXmlIdFromName turns a scenario and level pair
 * into the R.xml resource for that level. Both lookups compare exact strings and return 0 when
 * nothing matches, so callers have to treat 0 as "not found".
 */
package com.zaldaren.gravity;

public class LevelCompleteStat {

	public String name;
	public int idButton;
	public int idXml;
	/**
	 * isOpen and isComplete are boxed Boolean, so unlike locked they can hold null; testing a null
	 * one in an if or with ! unboxes it and throws NullPointerException.
	 */
	public Boolean isOpen;
	public Boolean isComplete;
	/**
	 * hightscore is an int while score below is a long, so copying score into hightscore needs an
	 * explicit narrowing cast.
	 */
	public int hightscore;
	public String medal;
	public int pandaUsed;
	public int pandaNotUsed;
	public int ninjas;
	public int obstacles;
	public long score;
	
	//заблокирован ли уровень
	public boolean locked = false;

	
	/**
	 * Delegates to the full constructor with locked set to false, so records built through this
	 * overload always start unlocked whatever their isOpen value is.
	 */
	public LevelCompleteStat(String name, int idButton, int idXml, Boolean isOpen, Boolean isComlete, int hightscore, String medal,
			int pandaUsed, int pandaNotUsed, int ninjas, int obstacles, long score) {
		this(name, idButton, idXml, isOpen, isComlete, hightscore, medal, pandaUsed,
			 pandaNotUsed, ninjas, obstacles, score, false);
	}
	
	/**
	 * Copies each argument into the field with the same role, with isComlete going into
	 * isComplete. Nothing is checked: null names or Booleans, negative counts and an empty medal
	 * string are stored as given.
	 */
	public LevelCompleteStat(String name, int idButton, int idXml, Boolean isOpen, Boolean isComlete, int hightscore, String medal,
			int pandaUsed, int pandaNotUsed, int ninjas, int obstacles, long score, boolean locked) {
		// Explicit call to Object's constructor; it does nothing beyond what the implicit call
		// would.
		super();
		this.name = name;
		this.idButton = idButton;
		this.idXml = idXml;
		this.isOpen = isOpen;
		this.isComplete = isComlete;
		this.hightscore = hightscore;
		this.medal = medal;
		this.pandaUsed = pandaUsed;
		this.pandaNotUsed = pandaNotUsed;
		this.ninjas = ninjas;
		this.obstacles = obstacles;
		this.score = score;
		// Overwrites the field initializer's false, which runs before this constructor body.
		this.locked  = locked;
	}
	
	/**
	 * Walks "level1" to "level25" in order and returns the matching R.id constant; for example
	 * "level12" fails the first eleven equals checks and yields R.id.level12. Matching is exact
	 * and case-sensitive, so "Level12", "level012" or "level26" pass through every branch and
	 * return 0. A null name throws NullPointerException at the first check because name is the
	 * receiver of equals.
	 */
	public static int getIdFromName(String name){
		int id;
		// Stays 0 unless one branch matches, which makes 0 the not-found result.
		id = 0;
		// The else-if chain means at most one assignment happens and later names are not compared
		// once one matches.
		if(name.equals("level1"))
		{
			id = R.id.level1;
		}else
			if(name.equals("level2"))
			{
				id = R.id.level2;
			}else
				if(name.equals("level3"))
				{
					id = R.id.level3;
				}else
					if(name.equals("level4"))
					{
						id = R.id.level4;
					}else
						if(name.equals("level5"))
						{
							id = R.id.level5;
						}else
							if(name.equals("level6"))
							{
								id = R.id.level6;
							}else
								if(name.equals("level7"))
								{
									id = R.id.level7;
								}else
									if(name.equals("level8"))
									{
										id = R.id.level8;
									}else
										if(name.equals("level9"))
										{
											id = R.id.level9;
										}else
											if(name.equals("level10"))
											{
												id = R.id.level10;
											}else
												if(name.equals("level11"))
												{
													id = R.id.level11;
												}else
													if(name.equals("level12"))
													{
														id = R.id.level12;
													}else
														if(name.equals("level13"))
														{
															id = R.id.level13;
														}else
															if(name.equals("level14"))
															{
																id = R.id.level14;
															}else
																if(name.equals("level15"))
																{
																	id = R.id.level15;
																}else
																	if(name.equals("level16"))
																	{
																		id = R.id.level16;
																	}else
																		if(name.equals("level17"))
																		{
																			id = R.id.level17;
																		}else
																			if(name.equals("level18"))
																			{
																				id = R.id.level18;
																			}else
																				if(name.equals("level19"))
																				{
																					id = R.id.level19;
																				}else
																					if(name.equals("level20"))
																					{
																						id = R.id.level20;
																					}else
																						if(name.equals("level21"))
																						{
																							id = R.id.level21;
																						}else
																							if(name.equals("level22"))
																							{
																								id = R.id.level22;
																							}else
																								if(name.equals("level23"))
																								{
																									id = R.id.level23;
																								}else
																									if(name.equals("level24"))
																									{
																										id = R.id.level24;
																									}else
																										if(name.equals("level25"))
																										{
																											id = R.id.level25;
																										}
		// Returns either the single matched id or the untouched 0.
		return id;
	}
	/**
	 * Two-step lookup: scenarioName selects one of four blocks, "scenario1" to "scenario4", and
	 * levelName then selects one of 25 XML resources inside it. For example ("scenario3",
	 * "level7") skips the first two scenario checks, enters the third block and returns
	 * R.xml.scenario3_level7. An unknown scenario and a known scenario with an unknown level both
	 * return 0, so the result does not tell which name was wrong.
	 */
	public static int getXmlIdFromName(String scenarioName, String levelName){
		// 0 is the fallback returned when either name matches nothing.
		int xmlId = 0;
		// scenarioName is always read, so a null scenario throws NullPointerException. levelName
		// is read only after a scenario matches, so a null level with an unknown scenario returns
		// 0 without throwing.
		if(scenarioName.equals("scenario1"))
		{
			// The level names accepted here are the same 25 strings getIdFromName accepts, so a
			// name that resolves there also resolves in every scenario block.
			if(levelName.equals("level1")) 
			{
				xmlId = R.xml.scenario1_level1;
			}else
			if(levelName.equals("level2"))
			{
				xmlId = R.xml.scenario1_level2;
			}else
			if(levelName.equals("level3"))
			{
				xmlId = R.xml.scenario1_level3;
			}else
			if(levelName.equals("level4"))
			{
				xmlId = R.xml.scenario1_level4;
			}else
			if(levelName.equals("level5"))
			{
				xmlId = R.xml.scenario1_level5;
			}else
			if(levelName.equals("level6"))
			{
				xmlId = R.xml.scenario1_level6;
			}else
			if(levelName.equals("level7"))
			{
				xmlId = R.xml.scenario1_level7;
			}else
			if(levelName.equals("level8"))
			{
				xmlId = R.xml.scenario1_level8;
			}else
			if(levelName.equals("level9"))
			{
				xmlId = R.xml.scenario1_level9;
			}else
			if(levelName.equals("level10"))
			{
				xmlId = R.xml.scenario1_level10;
			}else
			if(levelName.equals("level11"))
			{
				xmlId = R.xml.scenario1_level11;
			}else
			if(levelName.equals("level12"))
			{
				xmlId = R.xml.scenario1_level12;
			}else
			if(levelName.equals("level13"))
			{
				xmlId = R.xml.scenario1_level13;
			}else
			if(levelName.equals("level14"))
			{
				xmlId = R.xml.scenario1_level14;
			}else
			if(levelName.equals("level15"))
			{
				xmlId = R.xml.scenario1_level15;
			}else
			if(levelName.equals("level16"))
			{
				xmlId = R.xml.scenario1_level16;
			}else
			if(levelName.equals("level17"))
			{
				xmlId = R.xml.scenario1_level17;
			}else
			if(levelName.equals("level18"))
			{
				xmlId = R.xml.scenario1_level18;
			}else
			if(levelName.equals("level19"))
			{
				xmlId = R.xml.scenario1_level19;
			}else
			if(levelName.equals("level20"))
			{
				xmlId = R.xml.scenario1_level20;
			}else
			if(levelName.equals("level21"))
			{
				xmlId = R.xml.scenario1_level21;
			}else
			if(levelName.equals("level22"))
			{
				xmlId = R.xml.scenario1_level22;
			}else
			if(levelName.equals("level23"))
			{
				xmlId = R.xml.scenario1_level23;
			}else
			if(levelName.equals("level24"))
			{
				xmlId = R.xml.scenario1_level24;
			}else
			if(levelName.equals("level25"))
			{
				xmlId = R.xml.scenario1_level25;
			}
		}else
			if(scenarioName.equals("scenario2"))
			{
				// Same 25 level names as the first block, mapped to scenario2 resources; a new
				// level has to be added to all four blocks and to getIdFromName to resolve
				// everywhere.
				if(levelName.equals("level1"))
				{
					xmlId = R.xml.scenario2_level1;
				}else
				if(levelName.equals("level2"))
				{
					xmlId = R.xml.scenario2_level2;
				}else
				if(levelName.equals("level3"))
				{
					xmlId = R.xml.scenario2_level3;
				}else
				if(levelName.equals("level4"))
				{
					xmlId = R.xml.scenario2_level4;
				}else
				if(levelName.equals("level5"))
				{
					xmlId = R.xml.scenario2_level5;
				}else
				if(levelName.equals("level6"))
				{
					xmlId = R.xml.scenario2_level6;
				}else
				if(levelName.equals("level7"))
				{
					xmlId = R.xml.scenario2_level7;
				}else
				if(levelName.equals("level8"))
				{
					xmlId = R.xml.scenario2_level8;
				}else
				if(levelName.equals("level9"))
				{
					xmlId = R.xml.scenario2_level9;
				}else
				if(levelName.equals("level10"))
				{
					xmlId = R.xml.scenario2_level10;
				}else
				if(levelName.equals("level11"))
				{
					xmlId = R.xml.scenario2_level11;
				}else
				if(levelName.equals("level12"))
				{
					xmlId = R.xml.scenario2_level12;
				}else
				if(levelName.equals("level13"))
				{
					xmlId = R.xml.scenario2_level13;
				}else
				if(levelName.equals("level14"))
				{
					xmlId = R.xml.scenario2_level14;
				}else
				if(levelName.equals("level15"))
				{
					xmlId = R.xml.scenario2_level15;
				}else
				if(levelName.equals("level16"))
				{
					xmlId = R.xml.scenario2_level16;
				}else
				if(levelName.equals("level17"))
				{
					xmlId = R.xml.scenario2_level17;
				}else
				if(levelName.equals("level18"))
				{
					xmlId = R.xml.scenario2_level18;
				}else
				if(levelName.equals("level19"))
				{
					xmlId = R.xml.scenario2_level19;
				}else
				if(levelName.equals("level20"))
				{
					xmlId = R.xml.scenario2_level20;
				}else
				if(levelName.equals("level21"))
				{
					xmlId = R.xml.scenario2_level21;
				}else
				if(levelName.equals("level22"))
				{
					xmlId = R.xml.scenario2_level22;
				}else
				if(levelName.equals("level23"))
				{
					xmlId = R.xml.scenario2_level23;
				}else
				if(levelName.equals("level24"))
				{
					xmlId = R.xml.scenario2_level24;
				}else
				if(levelName.equals("level25"))
				{
					xmlId = R.xml.scenario2_level25;
				}
			}else
				if(scenarioName.equals("scenario3"))
				{
					// Third block, same level names, pointing at scenario3 resources.
					if(levelName.equals("level1"))
					{
						xmlId = R.xml.scenario3_level1;
					}else
					if(levelName.equals("level2"))
					{
						xmlId = R.xml.scenario3_level2;
					}else
					if(levelName.equals("level3"))
					{
						xmlId = R.xml.scenario3_level3;
					}else
					if(levelName.equals("level4"))
					{
						xmlId = R.xml.scenario3_level4;
					}else
					if(levelName.equals("level5"))
					{
						xmlId = R.xml.scenario3_level5;
					}else
					if(levelName.equals("level6"))
					{
						xmlId = R.xml.scenario3_level6;
					}else
					if(levelName.equals("level7"))
					{
						xmlId = R.xml.scenario3_level7;
					}else
					if(levelName.equals("level8"))
					{
						xmlId = R.xml.scenario3_level8;
					}else
					if(levelName.equals("level9"))
					{
						xmlId = R.xml.scenario3_level9;
					}else
					if(levelName.equals("level10"))
					{
						xmlId = R.xml.scenario3_level10;
					}else
					if(levelName.equals("level11"))
					{
						xmlId = R.xml.scenario3_level11;
					}else
					if(levelName.equals("level12"))
					{
						xmlId = R.xml.scenario3_level12;
					}else
					if(levelName.equals("level13"))
					{
						xmlId = R.xml.scenario3_level13;
					}else
					if(levelName.equals("level14"))
					{
						xmlId = R.xml.scenario3_level14;
					}else
					if(levelName.equals("level15"))
					{
						xmlId = R.xml.scenario3_level15;
					}else
					if(levelName.equals("level16"))
					{
						xmlId = R.xml.scenario3_level16;
					}else
					if(levelName.equals("level17"))
					{
						xmlId = R.xml.scenario3_level17;
					}else
					if(levelName.equals("level18"))
					{
						xmlId = R.xml.scenario3_level18;
					}else
					if(levelName.equals("level19"))
					{
						xmlId = R.xml.scenario3_level19;
					}else
					if(levelName.equals("level20"))
					{
						xmlId = R.xml.scenario3_level20;
					}else
					if(levelName.equals("level21"))
					{
						xmlId = R.xml.scenario3_level21;
					}else
					if(levelName.equals("level22"))
					{
						xmlId = R.xml.scenario3_level22;
					}else
					if(levelName.equals("level23"))
					{
						xmlId = R.xml.scenario3_level23;
					}else
					if(levelName.equals("level24"))
					{
						xmlId = R.xml.scenario3_level24;
					}else
					if(levelName.equals("level25"))
					{
						xmlId = R.xml.scenario3_level25;
					}
				}else
					if(scenarioName.equals("scenario4"))
					{
						// Last scenario checked; any other scenarioName skips every block and
						// leaves xmlId at 0.
						if(levelName.equals("level1"))
						{
							xmlId = R.xml.scenario4_level1;
						}else
						if(levelName.equals("level2"))
						{
							xmlId = R.xml.scenario4_level2;
						}else
						if(levelName.equals("level3"))
						{
							xmlId = R.xml.scenario4_level3;
						}else
						if(levelName.equals("level4"))
						{
							xmlId = R.xml.scenario4_level4;
						}else
						if(levelName.equals("level5"))
						{
							xmlId = R.xml.scenario4_level5;
						}else
						if(levelName.equals("level6"))
						{
							xmlId = R.xml.scenario4_level6;
						}else
						if(levelName.equals("level7"))
						{
							xmlId = R.xml.scenario4_level7;
						}else
						if(levelName.equals("level8"))
						{
							xmlId = R.xml.scenario4_level8;
						}else
						if(levelName.equals("level9"))
						{
							xmlId = R.xml.scenario4_level9;
						}else
						if(levelName.equals("level10"))
						{
							xmlId = R.xml.scenario4_level10;
						}else
						if(levelName.equals("level11"))
						{
							xmlId = R.xml.scenario4_level11;
						}else
						if(levelName.equals("level12"))
						{
							xmlId = R.xml.scenario4_level12;
						}else
						if(levelName.equals("level13"))
						{
							xmlId = R.xml.scenario4_level13;
						}else
						if(levelName.equals("level14"))
						{
							xmlId = R.xml.scenario4_level14;
						}else
						if(levelName.equals("level15"))
						{
							xmlId = R.xml.scenario4_level15;
						}else
						if(levelName.equals("level16"))
						{
							xmlId = R.xml.scenario4_level16;
						}else
						if(levelName.equals("level17"))
						{
							xmlId = R.xml.scenario4_level17;
						}else
						if(levelName.equals("level18"))
						{
							xmlId = R.xml.scenario4_level18;
						}else
						if(levelName.equals("level19"))
						{
							xmlId = R.xml.scenario4_level19;
						}else
						if(levelName.equals("level20"))
						{
							xmlId = R.xml.scenario4_level20;
						}else
						if(levelName.equals("level21"))
						{
							xmlId = R.xml.scenario4_level21;
						}else
						if(levelName.equals("level22"))
						{
							xmlId = R.xml.scenario4_level22;
						}else
						if(levelName.equals("level23"))
						{
							xmlId = R.xml.scenario4_level23;
						}else
						if(levelName.equals("level24"))
						{
							xmlId = R.xml.scenario4_level24;
						}else
						if(levelName.equals("level25"))
						{
							xmlId = R.xml.scenario4_level25;
						}
					}
		// Holds at most one matched resource, or 0.
		return xmlId;
	}
}
