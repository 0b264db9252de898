/*
 * Wraps a single RewardInfoEntity, one per element of UserRewardListEntity.reward_list.
 */
package com.ralbenex.api.entity;

public class RewardEntity {

    public RewardInfoEntity reward_info;

}
