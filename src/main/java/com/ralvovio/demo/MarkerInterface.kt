package com.ralvovio.demo

// Marker type; declares no members.
interface MarkerInterface
