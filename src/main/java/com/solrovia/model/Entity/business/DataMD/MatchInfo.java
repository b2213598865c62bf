/*
 * Serializable score record for one match: both teams with scores and logos, the league, date,
 * state, remaining time and display time, all as strings.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

/**
 * 比赛信息
 */

public class MatchInfo implements Serializable {

	private static final long serialVersionUID = -7357951438701591596L;

	public String guest; // 客队

	public String home; // 主队

	public String guestScore; // 客队得分

	public String homeScore; // 主队得分

	public String league; // 比赛联盟或赛事名称

	public String matchTime; // 比赛日期

	public String matchState; // 赛事状态

	public String guestLogo;
	public String homeLogo;

	public String remainTime;

	public String displayTime;
}
