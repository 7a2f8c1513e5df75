package com.drabedex.hourlychime.application;

/** App-wide configuration: the chime service class. */
public class AppConfig {
    public Class<?> chimeServiceClass = app.service.ChimeService.class;
}
