package com.miravia.salon.models;

// The service's images left after one was deleted
public class ServiceImageDelete extends ModelServiceImageList {
}
