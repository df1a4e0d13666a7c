/*
 * Defines the news topics, each with a fixed integer id that getValue returns. fromInt turns an id
 * back into a topic, and getGroupSubtopic maps each topic to its NewsSubtopic group. Every
 * constant survives a round trip through getValue and fromInt. An id with no case of its own
 * decodes to Other, not to Invalid.
 */
package com.ixrotor.common.news;

public enum NewsTopic {
    News(0),
    MainSports(1),
    ExtremeSports(2),
    Gossip(3),
    BusinessAndEconomics(4),
    Fun(5),
    ScienceAndTechnology(6),
    Entertainment(7),
    LifeStyle(8),
    Health(9),
    ArtAndDesign(10),
    Communities(11),
    Other(12),
    Invalid(-1);

    /**
     * Stored id. Invalid uses -1, so the id is not the same as ordinal(), which would be 13 for
     * Invalid.
     */
    private final int id;
    NewsTopic(int id) { this.id = id; }
    public int getValue() { return id; }


    /**
     * Uses an explicit switch instead of values()[i] so that -1 can reach Invalid. Any id without
     * a case falls to default and gives Other, for example 12, 99 or -5. A new constant needs its
     * own case here, or it will decode as Other.
     */
    public static NewsTopic fromInt(int i){
        switch(i){
            case 0:
                return NewsTopic.News;
            case 1:
                return NewsTopic.MainSports;
            case 2:
                return NewsTopic.ExtremeSports;
            case 3:
                return NewsTopic.Gossip;
            case 4:
                return NewsTopic.BusinessAndEconomics;
            case 5:
                return NewsTopic.Fun;
            case 6:
                return NewsTopic.ScienceAndTechnology;
            case 7:
                return NewsTopic.Entertainment;
            case 8:
                return NewsTopic.LifeStyle;
            case 9:
                return NewsTopic.Health;
            case 10:
                return NewsTopic.ArtAndDesign;
            case 11:
                return NewsTopic.Communities;
            case -1:
                return NewsTopic.Invalid;
            default:
                return NewsTopic.Other;
        }

    }

    /**
     * Fun maps to FunAndHumor, not to a constant with a Group name. Invalid returns null, so
     * callers must check for it. Every constant has a case, so default is only reached by a
     * constant added later without one, and that goes to OtherGroup.
     */
    public NewsSubtopic getGroupSubtopic() {
        NewsSubtopic result;
        switch (this) {
            case News:
                result = NewsSubtopic.NewsGroup;
                break;
            case MainSports:
                result = NewsSubtopic.MainSportsGroup;
                break;
            case ExtremeSports:
                result = NewsSubtopic.ExtremeSportsGroup;
                break;
            case Gossip:
                result = NewsSubtopic.GossipGroup;
                break;
            case BusinessAndEconomics:
                result = NewsSubtopic.BusinessAndEconomicsGroup;
                break;
            case Fun:
                result = NewsSubtopic.FunAndHumor;
                break;
            case ScienceAndTechnology:
                result = NewsSubtopic.ScienceAndTechnologyGroup;
                break;
            case Entertainment:
                result = NewsSubtopic.EntertainmentGroup;
                break;
            case LifeStyle:
                result = NewsSubtopic.LifeStyleGroup;
                break;
            case Health:
                result = NewsSubtopic.HealthGroup;
                break;
            case ArtAndDesign:
                result = NewsSubtopic.ArtAndDesignGroup;
                break;
            case Communities:
                result = NewsSubtopic.CommunitiesGroup;
                break;
            case Invalid:
                result = null;
                break;
            case Other:
            default:
                result = NewsSubtopic.OtherGroup;
                break;
        }
        return result;
    }
}
