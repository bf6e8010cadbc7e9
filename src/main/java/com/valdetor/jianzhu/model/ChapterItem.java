package com.valdetor.jianzhu.model;

/**
 * 章节
 */
public class ChapterItem {
}
