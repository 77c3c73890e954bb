package com.miravia.client.model;

// The offers answer carries offer_list and offer_count as the salon list answer does
public class OfferListModel extends SearchModel {
}
