package com.fenrarex.dto;

/**
 * One entry of the app centre list. It has no fields: AppActivity builds its rows from string
 * arrays.
 */
public class AppInfoDTO {
}
