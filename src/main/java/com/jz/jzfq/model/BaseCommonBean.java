package com.jz.jzfq.model;

import java.util.ArrayList;

/**
 * This is a raw list, so its elements carry no type and callers must cast them.
 */
public class BaseCommonBean extends ArrayList {
}
