/*
 * Carries a flat list of RewardInfoEntity objects, without the RewardEntity wrapper that
 * UserRewardListEntity uses.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class RewardMergeDetailEntity {

    public List<RewardInfoEntity> reward_list;
}
