/*
 * Lists 43 news subtopics, each with an integer code, a parent NewsTopic and a flag telling
 * whether it stands for a whole topic group. Codes 0 to 29 are specific subtopics and codes 30 to
 * 42 are group entries. fromInt turns a code into a constant, findBestSubtopic picks the slot with
 * the largest count in a tally array and resolves it through fromInt, and getDefaultWeight returns
 * a fixed decimal weight string for each constant. SUBTOPICS_COUNT, the fromInt switch and the
 * declared codes must change together when an entry is added or moved.
 */
package com.ixrotor.common.news;

public enum NewsSubtopic {
	/**
	 * Codes run from 0 in declaration order with no gaps, so a code can serve directly as an array
	 * index in findBestSubtopic.
	 */
	NewsHighlights(0, NewsTopic.News, false),
	WorldNews(1, NewsTopic.News, false),
	LocalNews(2, NewsTopic.News, false),
	Soccer(3, NewsTopic.MainSports, false),
	Basketball(4, NewsTopic.MainSports, false),
	Baseball(5, NewsTopic.MainSports, false),
	Football(6, NewsTopic.MainSports, false),
	Hockey(7, NewsTopic.MainSports, false),
	Gossip(8, NewsTopic.Gossip, false),
	Business(9, NewsTopic.BusinessAndEconomics, false),
	Economics(10, NewsTopic.BusinessAndEconomics, false),
	FunAndHumor(11, NewsTopic.Fun, false),
	Science(12, NewsTopic.ScienceAndTechnology, false),
	Technology(13, NewsTopic.ScienceAndTechnology, false),
	Games(14, NewsTopic.Entertainment, false),
	Movies(15, NewsTopic.Entertainment, false),
	Television(16, NewsTopic.Entertainment, false),
	Music(17, NewsTopic.Entertainment, false),
	Events(18, NewsTopic.Entertainment, false),
	Food(19, NewsTopic.LifeStyle, false),
	Traveling(20, NewsTopic.LifeStyle, false),
	NewAge(21, NewsTopic.LifeStyle, false),
	HealthyLiving(22, NewsTopic.LifeStyle, false),
	Art(23, NewsTopic.ArtAndDesign, false),
	Design(24, NewsTopic.ArtAndDesign, false),
	Home(25, NewsTopic.ArtAndDesign, false),
	Fashion(26, NewsTopic.ArtAndDesign, false),
	Parenting(27, NewsTopic.Communities, false),
	Dating(28, NewsTopic.Communities, false),
	LGBT(29, NewsTopic.Communities, false),
	/**
	 * From code 30 on, the flag is true; ExtremeSports, Health and Other appear only here, with no
	 * specific subtopic of their own.
	 */
	NewsGroup (30, NewsTopic.News, true),
	MainSportsGroup (31, NewsTopic.MainSports, true),
	ExtremeSportsGroup (32, NewsTopic.ExtremeSports, true),
	GossipGroup (33, NewsTopic.Gossip, true),
	BusinessAndEconomicsGroup (34, NewsTopic.BusinessAndEconomics, true),
	FunGroup (35, NewsTopic.Fun, true),
	ScienceAndTechnologyGroup (36, NewsTopic.ScienceAndTechnology, true),
	EntertainmentGroup (37, NewsTopic.Entertainment, true),
	LifeStyleGroup (38, NewsTopic.LifeStyle, true),
	HealthGroup (39, NewsTopic.Health, true),
	ArtAndDesignGroup (40, NewsTopic.ArtAndDesign, true),
	CommunitiesGroup (41, NewsTopic.Communities, true),
	OtherGroup (42, NewsTopic.Other, true);
	
    private final int id;
    /**
     * Several subtopics share one parent; for example, codes 3 to 7, Soccer through Hockey, all
     * map to MainSports.
     */
    private final NewsTopic newsTopic;
    /**
     * True for the thirteen entries coded 30 to 42 and false for the rest.
     */
    private final boolean isGroupTopic;
    
    /**
     * Weights are kept as decimal strings, not numbers. This one is returned only when a constant
     * has no case of its own in getDefaultWeight.
     */
    private final static String DEFAULT_WEIGHT = "0.5"; // default for every unknown topic
    private final static String DEFAULT_WEIGHT_COMMUNITIES_GROUP = "0.4";
	private final static String DEFAULT_WEIGHT_LGBT = "0.2";
	/**
	 * Across all entries, weights range from 0.1 for Baseball, Football and Hockey up to 0.9 for
	 * FunAndHumor and FunGroup.
	 */
	private final static String DEFAULT_WEIGHT_BASEBALL = "0.1";
	private final static String DEFAULT_WEIGHT_FOOTBALL = "0.1";
	private final static String DEFAULT_WEIGHT_HOCKEY = "0.1";
	private final static String DEFAULT_WEIGHT_GOSSIP = "0.7";
	private final static String DEFAULT_WEIGHT_GOSSIP_GROUP = "0.7";
	private final static String DEFAULT_WEIGHT_MOVIES = "0.7";
	private final static String DEFAULT_WEIGHT_TRAVALING = "0.7";
	private final static String DEFAULT_WEIGHT_TELEVISION = "0.8";
	private final static String DEFAULT_WEIGHT_EVENTS = "0.8";
	private final static String DEFAULT_WEIGHT_FUN_AND_HUMOR = "0.9";
	private final static String DEFAULT_WEIGHT_FUN_GROUP = "0.9";
	private final static String DEFAULT_WEIGHT_DATING = "0.4";
	private final static String DEFAULT_WEIGHT_BASKETBALL = "0.4";
	private final static String DEFAULT_WEIGHT_BUSINESS = "0.4";
	private final static String DEFAULT_WEIGHT_TECHNOLOGY = "0.6";
	private final static String DEFAULT_WEIGHT_GAMES = "0.6";
	private final static String DEFAULT_WEIGHT_MUSIC = "0.6";
	private final static String DEFAULT_WEIGHT_ECONOMICS = "0.3";
	private final static String DEFAULT_WEIGHT_FOOD = "0.3";
	private final static String DEFAULT_WEIGHT_SCIENCE = "0.3";
	private final static String DEFAULT_WEIGHT_HEALTH_GROUP = "0.3";
	private final static String DEFAULT_WEIGHT_EXTREME_SPORTS_GROUP = "0.3";
	private final static String DEFAULT_WEIGHT_ART = "0.3";
	private final static String DEFAULT_WEIGHT_HEALTHY_LIVING = "0.3";
	private final static String DEFAULT_WEIGHT_SOCCER = "0.5";
	private final static String DEFAULT_WEIGHT_WORLD_NEWS = "0.5";
	private final static String DEFAULT_WEIGHT_LOCAL_NEWS = "0.5";
	private final static String DEFAULT_WEIGHT_HOME = "0.5";
	private final static String DEFAULT_WEIGHT_NEWSHIGHLIGHTS = "0.5";
	private final static String DEFAULT_WEIGHT_NEW_AGE = "0.4";
	private final static String DEFAULT_WEIGHT_DESIGN = "0.4";
	private final static String DEFAULT_WEIGHT_FASHION = "0.4";
	private final static String DEFAULT_WEIGHT_PARENTING = "0.4";
	private final static String DEFAULT_WEIGHT_MAIN_SPORTS_GROUP = "0.4";
	private final static String DEFAULT_WEIGHT_BUSINESS_AND_ECONOMICS_GROUP = "0.4";
	private final static String DEFAULT_WEIGHT_SCIENCE_AND_TECHNOLOGY_GROUP = "0.4";
	private final static String DEFAULT_WEIGHT_ENTERTAINMENT_GROUP = "0.6";
	private final static String DEFAULT_WEIGHT_LIFE_STYLE_GROUP = "0.6";
	private final static String DEFAULT_WEIGHT_NEWS_GROUP = "0.5";
	private final static String DEFAULT_WEIGHT_ART_AND_DESIGN_GROUP = "0.5";
	private final static String DEFAULT_WEIGHT_OTHER_GROUP = "0.5";

	
	/**
	 * Must equal the number of constants, 43 for codes 0 to 42, since findBestSubtopic reads
	 * exactly this many slots of its array.
	 */
	public static final int SUBTOPICS_COUNT = 43;
    
    private NewsSubtopic(int val, NewsTopic topic, boolean isGroupTopic) {
        this.id = val;
        this.newsTopic = topic;
        this.isGroupTopic = isGroupTopic;
    }

    public int getValue(){
    	return id;
    }
    
    public NewsTopic getNewsTopic() {
    	return newsTopic;
    }
    
    public boolean isGroupSubtopic() {
    	return isGroupTopic;
    }
    
    /**
     * Maps codes one to one in declaration order. Anything outside 0 to 42, such as -1 or 43,
     * becomes OtherGroup, so no code is ever rejected.
     */
    public static NewsSubtopic fromInt(int val) {
    	NewsSubtopic cat;
		switch(val) {
			case 0:		cat = NewsSubtopic.NewsHighlights; break;
			case 1:		cat = NewsSubtopic.WorldNews; break;
			case 2:		cat = NewsSubtopic.LocalNews; break;
			case 3:		cat = NewsSubtopic.Soccer; break;
			case 4:		cat = NewsSubtopic.Basketball; break;
			case 5:		cat = NewsSubtopic.Baseball; break;
			case 6:		cat = NewsSubtopic.Football; break;
			case 7:		cat = NewsSubtopic.Hockey; break;
			case 8:		cat = NewsSubtopic.Gossip; break;
			case 9:		cat = NewsSubtopic.Business; break;
			case 10:	cat = NewsSubtopic.Economics; break;

			case 11:	cat = NewsSubtopic.FunAndHumor; break;
			case 12:	cat = NewsSubtopic.Science; break;
			case 13:	cat = NewsSubtopic.Technology; break;
			case 14:	cat = NewsSubtopic.Games; break;
			case 15:	cat = NewsSubtopic.Movies; break;
			case 16:	cat = NewsSubtopic.Television; break;
			case 17:	cat = NewsSubtopic.Music; break;
			case 18:	cat = NewsSubtopic.Events; break;
			case 19:	cat = NewsSubtopic.Food; break;
			case 20:	cat = NewsSubtopic.Traveling; break;
			case 21:	cat = NewsSubtopic.NewAge; break;
			case 22:	cat = NewsSubtopic.HealthyLiving; break;
			case 23:	cat = NewsSubtopic.Art; break;
			case 24:	cat = NewsSubtopic.Design; break;
			case 25:	cat = NewsSubtopic.Home; break;
			case 26:	cat = NewsSubtopic.Fashion; break;
			case 27:	cat = NewsSubtopic.Parenting; break;
			case 28:	cat = NewsSubtopic.Dating; break;
			case 29:	cat = NewsSubtopic.LGBT; break;																				
			case 30:	cat = NewsSubtopic.NewsGroup; break;
			case 31:	cat = NewsSubtopic.MainSportsGroup; break;
			case 32:	cat = NewsSubtopic.ExtremeSportsGroup; break;
			case 33:	cat = NewsSubtopic.GossipGroup; break;
			case 34:	cat = NewsSubtopic.BusinessAndEconomicsGroup; break;
			case 35:	cat = NewsSubtopic.FunGroup; break;

			case 36:	cat = NewsSubtopic.ScienceAndTechnologyGroup; break;
			case 37:	cat = NewsSubtopic.EntertainmentGroup; break;
			case 38:	cat = NewsSubtopic.LifeStyleGroup; break;
			case 39:	cat = NewsSubtopic.HealthGroup; break;
			case 40:	cat = NewsSubtopic.ArtAndDesignGroup; break;
			case 41:	cat = NewsSubtopic.CommunitiesGroup; break;
			case 42:	cat = NewsSubtopic.OtherGroup; break;
			default:    cat = NewsSubtopic.OtherGroup;
		}
		
		return cat;
    }

    
    /**
     * Scans slots 0 to 42 of the tally and returns the subtopic with the largest count. The array
     * must hold at least 43 entries, or an ArrayIndexOutOfBoundsException is thrown, and a null
     * array throws NullPointerException. Entries past index 42 are ignored.
     */
    public static NewsSubtopic findBestSubtopic(int[] subtopicAppearances)
    {
    	// Starting at zero means a tally of all zeros or all negatives leaves maxIndex at 0, so
    	// the result is NewsHighlights.
    	int maxVal = 0;
    	int maxIndex = 0;
    	
    	for (int i = 0; i < SUBTOPICS_COUNT; i++) {
    		// The strict comparison keeps the earliest index on ties: for counts {0, 5, 5, 0,
    		// ...}, index 1 wins and WorldNews is returned, not LocalNews.
    		if (subtopicAppearances[i] > maxVal) {
    			maxVal = subtopicAppearances[i];
    			maxIndex = i;
    		}
    	}
		
		// The winning index goes back through fromInt, so slot i of the tally must count the
		// subtopic whose code is i.
		return fromInt(maxIndex);
    }
    
    /**
     * Returns the weight string for the given constant; for example, Gossip gives "0.7" and Hockey
     * gives "0.1". A null argument throws NullPointerException when the switch runs.
     */
    public static String getDefaultWeight(NewsSubtopic cat) {
    	String wt;
    	// Each constant reads its own named value, even where values match; for example,
    	// Basketball, Business and Dating all give "0.4". Changing one of them therefore leaves
    	// the others as they are.
    	switch(cat) {
			case NewsHighlights:	wt = NewsSubtopic.DEFAULT_WEIGHT_NEWSHIGHLIGHTS; break;
			case WorldNews:	wt = NewsSubtopic.DEFAULT_WEIGHT_WORLD_NEWS; break;
			case LocalNews:	wt = NewsSubtopic.DEFAULT_WEIGHT_LOCAL_NEWS; break;
			case Soccer:	wt = NewsSubtopic.DEFAULT_WEIGHT_SOCCER; break;
			case Basketball:	wt = NewsSubtopic.DEFAULT_WEIGHT_BASKETBALL; break;
			case Baseball:	wt = NewsSubtopic.DEFAULT_WEIGHT_BASEBALL; break;
			case Football:	wt = NewsSubtopic.DEFAULT_WEIGHT_FOOTBALL; break;
			case Hockey:	wt = NewsSubtopic.DEFAULT_WEIGHT_HOCKEY; break;
			case Gossip:	wt = NewsSubtopic.DEFAULT_WEIGHT_GOSSIP; break;
			case Business:	wt = NewsSubtopic.DEFAULT_WEIGHT_BUSINESS; break;
			case Economics:	wt = NewsSubtopic.DEFAULT_WEIGHT_ECONOMICS; break;
			case FunAndHumor:	wt = NewsSubtopic.DEFAULT_WEIGHT_FUN_AND_HUMOR; break;
			
			case Science:	wt = NewsSubtopic.DEFAULT_WEIGHT_SCIENCE; break;
			case Technology:	wt = NewsSubtopic.DEFAULT_WEIGHT_TECHNOLOGY; break;
			case Games:	wt = NewsSubtopic.DEFAULT_WEIGHT_GAMES; break;
			case Movies:	wt = NewsSubtopic.DEFAULT_WEIGHT_MOVIES; break;
			case Television:	wt = NewsSubtopic.DEFAULT_WEIGHT_TELEVISION; break;
			case Music:	wt = NewsSubtopic.DEFAULT_WEIGHT_MUSIC; break;
			case Events:	wt = NewsSubtopic.DEFAULT_WEIGHT_EVENTS; break;
			case Food:	wt = NewsSubtopic.DEFAULT_WEIGHT_FOOD; break;
			case Traveling:	wt = NewsSubtopic.DEFAULT_WEIGHT_TRAVALING; break;
			case NewAge:	wt = NewsSubtopic.DEFAULT_WEIGHT_NEW_AGE; break;
			case HealthyLiving:	wt = NewsSubtopic.DEFAULT_WEIGHT_HEALTHY_LIVING; break;
			case Art:	wt = NewsSubtopic.DEFAULT_WEIGHT_ART; break;
			case Design:	wt = NewsSubtopic.DEFAULT_WEIGHT_DESIGN; break;
			case Home:	wt = NewsSubtopic.DEFAULT_WEIGHT_HOME; break;
			case Fashion:	wt = NewsSubtopic.DEFAULT_WEIGHT_FASHION; break;
			case Parenting:	wt = NewsSubtopic.DEFAULT_WEIGHT_PARENTING; break;
			case Dating:	wt = NewsSubtopic.DEFAULT_WEIGHT_DATING; break;
			// LGBT is the only entry weighted 0.2.
			case LGBT:	wt = NewsSubtopic.DEFAULT_WEIGHT_LGBT; break;			
			case NewsGroup:	wt = NewsSubtopic.DEFAULT_WEIGHT_NEWS_GROUP; break;
			case MainSportsGroup:	wt = NewsSubtopic.DEFAULT_WEIGHT_MAIN_SPORTS_GROUP; break;
			case ExtremeSportsGroup:	wt = NewsSubtopic.DEFAULT_WEIGHT_EXTREME_SPORTS_GROUP; break;
			case GossipGroup:	wt = NewsSubtopic.DEFAULT_WEIGHT_GOSSIP_GROUP; break;
			case BusinessAndEconomicsGroup:	wt = NewsSubtopic.DEFAULT_WEIGHT_BUSINESS_AND_ECONOMICS_GROUP; break;
			case FunGroup:	wt = NewsSubtopic.DEFAULT_WEIGHT_FUN_GROUP; break;
			case ScienceAndTechnologyGroup:	wt = NewsSubtopic.DEFAULT_WEIGHT_SCIENCE_AND_TECHNOLOGY_GROUP; break;
			case EntertainmentGroup:	wt = NewsSubtopic.DEFAULT_WEIGHT_ENTERTAINMENT_GROUP; break;
			case LifeStyleGroup:	wt = NewsSubtopic.DEFAULT_WEIGHT_LIFE_STYLE_GROUP; break;
			case HealthGroup:	wt = NewsSubtopic.DEFAULT_WEIGHT_HEALTH_GROUP; break;
			case ArtAndDesignGroup:	wt = NewsSubtopic.DEFAULT_WEIGHT_ART_AND_DESIGN_GROUP; break;
			case CommunitiesGroup:	wt = NewsSubtopic.DEFAULT_WEIGHT_COMMUNITIES_GROUP; break;			
			case OtherGroup:	wt = NewsSubtopic.DEFAULT_WEIGHT_OTHER_GROUP; break;														
			// Reached only by a constant without a case above, which then gets "0.5".
			default:    wt = NewsSubtopic.DEFAULT_WEIGHT;			
    	}
		
		return wt;
    }

    

}
