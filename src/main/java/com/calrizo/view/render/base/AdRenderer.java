package com.calrizo.view.render.base;

/** Named by the SDK's pieces as a type only. */
public class AdRenderer {
}
