/*
 * Capital amount as text plus a list of per-period interest details.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class InterestEntity {
    public String capital;
    public List<InterstDetailsEntity> details;
}
