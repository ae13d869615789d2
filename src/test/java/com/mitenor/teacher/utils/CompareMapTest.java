package com.mitenor.teacher.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The code tables that turn the server's codes into labels. */
public class CompareMapTest {

    @Test
    public void eachRecruitmentStageKeepsItsOwnLabel() {
        assertEquals("电话沟通", CompareMap.RecruitmentPoint.get("1"));
        assertEquals(11, CompareMap.RecruitmentPoint.size());
    }
}
